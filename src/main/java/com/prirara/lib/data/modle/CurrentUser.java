/*
 * Plain public-field holder for a user's id, email, display name and phone number.
 */
package com.prirara.lib.data.modle;

public class CurrentUser {
    public String uid;
    public String email;
    public String displayName;
    public String phoneNumber;
}

// Stand-in for the FineBoost ad SDK (an ad service, not here): an error a listener is given.
package com.fineboost.ads;

public class AdError {
    public int errCode;
    public String errMsg;
}

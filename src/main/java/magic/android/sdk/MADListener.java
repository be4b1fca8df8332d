/*
 * Ad listener whose no-fill, error and load-success callbacks do nothing; all its other callbacks
 * are inherited unchanged.
 */
package magic.android.sdk;

import com.prirara.lib.ads.model.AdBase;
import com.prirara.lib.AdListener;

public class MADListener extends AdListener
{

	public MADListener(){
		
	}

	@Override
	public void onAdNoFound(AdBase adBase) {

	}

	@Override
	public void onAdError(AdBase adBase, String s, Exception e) {

	}

	@Override
	public void onAdLoadSucceeded(AdBase adBase) {

	}
}

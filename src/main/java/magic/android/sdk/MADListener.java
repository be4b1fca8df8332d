package magic.android.sdk;

import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;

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

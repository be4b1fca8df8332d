/*
 * Keeps one lazily created OfferAdapter, forwards its click, load, error and close callbacks to
 * one optional AdListener, and wraps show and destroy calls so exceptions are only logged. The
 * private constructor calls loadAd, so the first getInstance both creates the adapter and starts
 * loading with AppStart.mApp. A listener set later only hears callbacks that arrive after it is
 * set.
 */
package com.prirara.lib.adboost;

import com.prirara.lib.plugin.AppStart;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.adboost.adapter.AdAdapter;
import com.prirara.lib.adboost.adapter.AdAdapterListener;
import com.prirara.lib.adboost.adapter.OfferAdapter;
import com.prirara.lib.adboost.listener.AdListener;

public class OfferAd implements Ad {
	private final OfferAdapter offerAdapter;
	/**
	 * May stay null; each forwarding callback checks it, so events before setAdListener are
	 * dropped.
	 */
	AdListener adListener;

	private OfferAd() {
		offerAdapter = new OfferAdapter();
		loadAd();
	}

	public static OfferAd getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * The holder class is initialized only when getInstance first reads it, which makes creation
	 * lazy and guarded by JVM class-initialization locking.
	 */
	private static class SingletonHolder {
		private static final OfferAd instance = new OfferAd();
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
		offerAdapter.setAdAdapterListener(new AdAdapterListener() {
			@Override
			public void onAdClicked(AdAdapter adapter) {
				if (adListener != null)
					adListener.onAdClicked();
			}

			@Override
			public void onAdLoaded(AdAdapter adapter) {
				if (adListener != null)
					adListener.onAdLoaded();
			}

			@Override
			public void onAdError(AdAdapter adapter, AdError error) {
				// An error callback with a null error object is not forwarded at all.
				if (adListener != null && error != null)
					adListener.onAdError(error.getErrorMessage());
			}

			@Override
			public void onAdClose(AdAdapter adapter) {
				// The adapter is torn down before the listener hears onAdClosed.
				destroy();
				if (adListener != null)
					adListener.onAdClosed();
			}
		});

		offerAdapter.loadOfferAd(AppStart.mApp);
	}

	public boolean hasOffer(int coins) {
		// Delegates to a static OfferAdapter check, so the answer does not depend on this
		// instance's adapter state.
		return OfferAdapter.hasOffer(coins);
	}

	public void show(int coins) {
		try {
			if (offerAdapter != null) offerAdapter.show(coins);
		} catch (Exception e) {
			DLog.e("offer show e", e);
		}
	}

	public void showTask(int taskId) {
		try {
			if (offerAdapter != null) offerAdapter.showTask(taskId);
		} catch (Exception e) {
			DLog.e("offer showTask e", e);
		}
	}



	@Override
	public String getPlacementId() {
		return "offer";
	}

	@Override
	public void destroy() {
		try {
			if (offerAdapter != null)
				offerAdapter.onDestroy();
		} catch (Exception e) {
			DLog.e("offer destory e", e);
		}
	}


}

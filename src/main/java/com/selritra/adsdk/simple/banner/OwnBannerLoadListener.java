/*
 * Image-load callback that posts an empty message on completion so OwnBannerHandler attaches the
 * banner view.
 */
package com.selritra.adsdk.simple.banner;

import com.selritra.adsdk.simple.image.ImageCallback;

final class OwnBannerLoadListener implements ImageCallback {
    final OwnBanner owner;

    OwnBannerLoadListener(OwnBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        OwnBanner.handler.sendEmptyMessage(0);
    }
}

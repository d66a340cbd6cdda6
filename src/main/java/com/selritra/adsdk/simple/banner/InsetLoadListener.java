/*
 * Image-load callback that, once loading completes, posts an empty message so InsetHandler
 * attaches the inset view.
 */
package com.selritra.adsdk.simple.banner;

import com.selritra.adsdk.simple.image.ImageCallback;

final class InsetLoadListener implements ImageCallback {
    final InsetBanner owner;

    InsetLoadListener(InsetBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        InsetBanner.handler.sendEmptyMessage(0);
    }
}

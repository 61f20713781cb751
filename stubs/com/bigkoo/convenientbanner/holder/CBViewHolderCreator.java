/* Part of the stand-in for the ConvenientBanner library; see ConvenientBanner. */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    int getLayoutId();

    Holder createHolder(View itemView);
}

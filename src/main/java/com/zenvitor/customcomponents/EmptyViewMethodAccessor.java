package com.zenvitor.customcomponents;

import android.view.View;

/**
 * Exposes both empty-view setters so callers can choose whether overrides run.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the empty view directly, bypassing setEmptyView().
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Sets the empty view.
     */
    public void setEmptyView(View emptyView);

}

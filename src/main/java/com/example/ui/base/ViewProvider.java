package com.example.ui.base;

import android.view.View;

/**
 * Something that builds a view on request.
 */
public interface ViewProvider {
    View createView();
}

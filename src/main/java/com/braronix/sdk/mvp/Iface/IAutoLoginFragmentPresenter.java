package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;

public interface IAutoLoginFragmentPresenter {
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}

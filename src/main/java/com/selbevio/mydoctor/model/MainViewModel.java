package com.selbevio.mydoctor.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the count of selected notification rows as text.
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<String> text = new MutableLiveData<>();

    public void setText(String value) {
        text.setValue(value);
    }
}

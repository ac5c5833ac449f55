// Stand-in for material-stepper (served by no registry): the steps a StepperLayout pages through.
package com.stepstone.stepper.adapter;

import android.support.v4.view.PagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public interface StepAdapter {
    Step createStep(int position);

    Step findStep(int position);

    StepViewModel getViewModel(int position);

    int getCount();

    PagerAdapter getPagerAdapter();
}

// Stand-in for material-stepper (served by no registry): what the stepper shows for one step (its
// title).
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {
    private final CharSequence title;

    private StepViewModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}

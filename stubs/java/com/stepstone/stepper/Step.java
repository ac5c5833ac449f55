// Stand-in for material-stepper (com.stepstone.stepper:material-stepper, served by no registry): a
// page of a StepperLayout. verifyStep returns null to let the user move on, or the error to show.
package com.stepstone.stepper;

public interface Step {
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}

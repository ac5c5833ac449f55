package models;

import java.io.Serializable;

/**
 * An active SIM as listed from the subscription manager: the carrier's display name and the
 * card's ICC id.
 */
public class SimInfo implements Serializable {

    private String carrier;
    private String iccId;

    public SimInfo(String carrier, String iccId) {
        this.carrier = carrier;
        this.iccId = iccId;
    }
}

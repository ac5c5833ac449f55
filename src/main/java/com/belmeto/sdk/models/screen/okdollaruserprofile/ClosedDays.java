package com.belmeto.sdk.models.screen.okdollaruserprofile;

import java.io.Serializable;

public class ClosedDays implements Serializable {
    private static final long serialVersionUID = 0L;
}

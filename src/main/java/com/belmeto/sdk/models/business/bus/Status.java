package com.belmeto.sdk.models.business.bus;

import java.io.Serializable;

public class Status implements Serializable {
    private static final long serialVersionUID = 0L;
}

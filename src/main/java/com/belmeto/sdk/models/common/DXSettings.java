package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class DXSettings implements Serializable {
    private static final long serialVersionUID = 0L;
}

package com.calleVik.view.com;

public class RyWebScriptInterface {

    public RyWebScriptInterface(RyHalfScreenWebDialog dialog, boolean cancelable) {
        throw new UnsupportedOperationException("[widgets]");
    }
}

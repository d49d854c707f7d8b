package com.unity3d.services.levelplay;

public final class R {
    private R() {
    }
}

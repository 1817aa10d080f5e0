package com.pridetra.net.libnettool;

public final class R {
}

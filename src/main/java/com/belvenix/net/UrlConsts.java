package com.belvenix.net;

/** The request addresses are written out at each call. */
public interface UrlConsts {
}

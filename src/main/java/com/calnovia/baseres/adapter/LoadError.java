package com.calnovia.baseres.adapter;

/**
 * Why a page failed to load.
 */
public enum LoadError {
    /** The server could not be reached (transport error, timeout). */
    NetError,
    /** The server answered with an HTTP error status. */
    ServerError,
    /** The answer had no body. */
    DataNull,
    /** The answer could not be turned into the list's items. */
    ConvertError,
    /** Anything else. */
    Unknown,
}

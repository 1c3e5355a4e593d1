package com.taltator.flitrack.vts;

/**
 * Where the activation server is asked: its default URL, then these fallback URLs in turn when it
 * can't be reached. Here they point at this machine, where stubs/ActivationServer stands in.
 */
public class ServerList {

    public static final String DEFAULT_URL = "http://127.0.0.1:8780/";

    public static final String[] urls = {"http://127.0.0.1:8781/", "http://127.0.0.1:8782/"};
}

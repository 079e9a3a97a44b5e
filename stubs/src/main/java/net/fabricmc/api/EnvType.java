package net.fabricmc.api;

/** Stand-in for Fabric Loader's EnvType: the side that code runs on. */
public enum EnvType { CLIENT, SERVER }

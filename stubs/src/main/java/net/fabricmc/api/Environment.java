package net.fabricmc.api;

/** Stand-in for Fabric Loader's @Environment: marks code that only one side loads. */
public @interface Environment { EnvType value(); }

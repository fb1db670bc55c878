package service;

/**
 * Told of a service connection; the holder built for one keeps it beside the component's name.
 */
public interface ConnectionCallback {
}

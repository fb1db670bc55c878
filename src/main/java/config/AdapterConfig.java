package config;

/**
 * The settings that the state trackers are made with; the trackers keep it as given.
 */
public final class AdapterConfig {
}

package aicall.floatwindow;

/**
 * Listener type that AiCallFlowWindowView accepts for configuration changes (it keeps none).
 */
public interface ConfigChangedListener {
}

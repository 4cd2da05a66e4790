package org.dorlerio;

import java.util.HashMap;
import java.util.Map;

/**
 * The execution context a run creates, holding its messages in memory.
 */
public class InMemoryExecutionContext implements ExecutionContext {
    private final Map<String, Object> messages = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getMessage(String key) {
        return (T) messages.get(key);
    }

    @Override
    public void putMessage(String key, Object value) {
        messages.put(key, value);
    }
}

// Stand-in for Forge's ForgeConfigSpec: config values with defaults, comments and validators, read from a loaded config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Puts each missing or refused value back to its default, with its comment, and reads the values from it. */
    public void setConfig(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            // A refused value goes back to its default even when it is a number just out of range;
            // Forge clamps such a number to the nearer bound and also drops entries that no value
            // defines, which this stub keeps.
            if (!value.validator.test(config.get(value.path))) config.set(value.path, value.defaultValue);
            config.setComment(value.path, value.comment);
        }
        this.config = config;
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, v -> v instanceof Boolean);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue,
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Predicate<Object> validator) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        List<String> path;
        Object defaultValue;
        Predicate<Object> validator;
        String comment;
        private ForgeConfigSpec spec;

        Object raw() {
            return spec.config.get(path);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // Reads the loaded config on every call; Forge caches the value until the config
            // reloads.
            return (T) raw();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {}

    public static class DoubleValue extends ConfigValue<Double> {

        @Override
        public Double get() {
            return ((Number) raw()).doubleValue();
        }
    }
}

package app.args.parser;

import app.args.parser.converters.StringConverter;
import app.reflect.ChainedException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the {@link Option} fields of the added objects from the command line arguments.
 */
public class ArgumentParser {

    private final Map<String, Target> options = new HashMap<>();
    private Target positional;

    private ArgumentParser(List<Object> objects) {
        for (Object object : objects) {
            for (Field field : object.getClass().getDeclaredFields()) {
                Option option = field.getAnnotation(Option.class);
                if (option == null) {
                    continue;
                }
                field.setAccessible(true);
                Target target = new Target(object, field, option);
                if (option.names().length == 0) {
                    positional = target;
                }
                for (String name : option.names()) {
                    options.put(name, target);
                }
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void parse(String[] args) {
        int i = 0;
        while (i < args.length) {
            String arg = args[i++];
            Target target = options.get(arg);
            if (target == null) {
                if (arg.startsWith("-") || positional == null) {
                    throw new ChainedException("Unknown option: " + arg);
                }
                positional.list().add(arg);
                continue;
            }
            Class<?> type = target.field.getType();
            if (type == boolean.class || type == Boolean.class) {
                target.set(true);
                continue;
            }
            if (i >= args.length || options.containsKey(args[i])) {
                throw new ChainedException("Missing value for option: " + arg);
            }
            if (type == List.class) {
                List<String> values = target.list();
                do {
                    values.addAll(target.convert(args[i++]));
                } while (target.option.multiple() && i < args.length && !options.containsKey(args[i]));
            } else if (type == Integer.class || type == int.class) {
                target.set(Integer.valueOf(args[i++]));
            } else {
                target.set(args[i++]);
            }
        }
    }

    public static class Builder {

        private final List<Object> objects = new ArrayList<>();

        public Builder addObject(Object object) {
            objects.add(object);
            return this;
        }

        public ArgumentParser build() {
            return new ArgumentParser(objects);
        }
    }

    /** A field of one object, with its option. */
    private static class Target {

        private final Object object;
        private final Field field;
        private final Option option;

        Target(Object object, Field field, Option option) {
            this.object = object;
            this.field = field;
            this.option = option;
        }

        void set(Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new ChainedException(e.getMessage());
            }
        }

        @SuppressWarnings("unchecked")
        List<String> list() {
            try {
                if (field.get(object) == null) {
                    field.set(object, new ArrayList<String>());
                }
                return (List<String>) field.get(object);
            } catch (IllegalAccessException e) {
                throw new ChainedException(e.getMessage());
            }
        }

        List<String> convert(String value) {
            if (option.converter() == StringConverter.class) {
                return Arrays.asList(value.split(","));
            }
            try {
                return option.converter().getDeclaredConstructor().newInstance().convert(value);
            } catch (ReflectiveOperationException e) {
                throw new ChainedException(e.getMessage());
            }
        }
    }
}

package axs.wsm.core;

import axs.client.ClientManagerFactoryImpl;
import axs.keys.Keys;
import axs.wsm.data.DataException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Stand-in for the platform's server entry point: the manager factory, the licence keys (which
 * always refuse) and the cached configurations, read from the stand-in's settings file
 * platform.properties ("SettingsName.Field=value").
 */
public final class WSM {

    private static final String SETTINGS_FILE = "platform.properties";
    private static final ClientManagerFactoryImpl CM_FACTORY = new ClientManagerFactoryImpl();
    private static final Keys KEYS = new Keys();
    private static final ConfigurationCache CONFIGURATION_CACHE = new ConfigurationCache();

    private WSM() {
    }

    public static Keys getKeys() {
        return KEYS;
    }

    public static ClientManagerFactoryImpl getCmFactory() {
        return CM_FACTORY;
    }

    public static ConfigurationCache configurationCache() {
        return CONFIGURATION_CACHE;
    }

    /**
     * Fills the settings object in place from the entries of the named settings: each entry sets the
     * field of the same name.
     */
    public static Object getCachedConfiguration(String name, Object settings) throws DataException {
        Properties properties = new Properties();
        try (InputStream in = WSM.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                throw new DataException("Settings file " + SETTINGS_FILE + " not found");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new DataException("Cannot read " + SETTINGS_FILE + ": " + e);
        }
        String prefix = name + ".";
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                setField(settings, key.substring(prefix.length()), properties.getProperty(key).trim());
            }
        }
        return settings;
    }

    private static void setField(Object settings, String fieldName, String value) throws DataException {
        for (Class<?> c = settings.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(settings, Integer.parseInt(value));
                } else if (type == long.class) {
                    field.setLong(settings, Long.parseLong(value));
                } else if (type == short.class) {
                    field.setShort(settings, Short.parseShort(value));
                } else if (type == byte.class) {
                    field.setByte(settings, Byte.parseByte(value));
                } else if (type == boolean.class) {
                    field.setBoolean(settings, Boolean.parseBoolean(value));
                } else {
                    field.set(settings, value);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new DataException("Bad setting " + fieldName + "=" + value + ": " + e);
            }
        }
        throw new DataException("Unknown setting " + fieldName + " for " + settings.getClass().getName());
    }

    /** The platform's configuration cache. */
    public static final class ConfigurationCache {

        public Object getConfiguration(String name, Object settings) throws DataException {
            return getCachedConfiguration(name, settings);
        }
    }
}

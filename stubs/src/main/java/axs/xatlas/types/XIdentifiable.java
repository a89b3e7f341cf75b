package axs.xatlas.types;

/**
 * Stand-in for the platform: something identified by a numeric id (enum constants with a code).
 */
public interface XIdentifiable {

    int getId();
}

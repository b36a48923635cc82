package data;

/** One stored favourite. */
public class FavoriteItem {
    private final String name;
    private final String path;
    /**
     * Kept as text: getFavorites reads the INTEGER column with getString, so 2 comes back as "2".
     */
    private final String position;

    public FavoriteItem(String name, String path, String position) {
        this.name = name;
        this.path = path;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    /** name + path + position with no separator, as the screens' isFavorite builds it. */
    public String getKey() {
        return name + path + position;
    }
}

/*
 * One category row: its name, database _id and thumbnail drawable name, all fixed once built.
 */
package codepro;

public class CategoryItem {
    public final String name;
    public final int id;
    public final String thumbnail;

    public CategoryItem(String name, int id, String thumbnail) {
        this.name = name;
        this.id = id;
        this.thumbnail = thumbnail;
    }
}

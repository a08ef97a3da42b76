/*
 * Mutable holder for one row of the texts table, with id, text, type, title and favorite values
 * filled through setters by TextsDao; fields stay 0 or null until they are set.
 */
package ir.telvara.sayyad.help;

public class TextEntry {

    private int id;
    private String text;
    private String type;
    private String title;
    private String favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

}

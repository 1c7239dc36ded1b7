package codepro;

public class DetailItem {
    public final String english;
    public final String voice;
    public final String japanese;
    public int favorite;
    public final int id;

    // The fourth value is unused by the phrase list, which always passes "".
    public DetailItem(String english, String voice, String japanese, String extra, int favorite, int id) {
        this.english = english;
        this.voice = voice;
        this.japanese = japanese;
        this.favorite = favorite;
        this.id = id;
    }

    public String getSpeechText() {
        return japanese;
    }
}

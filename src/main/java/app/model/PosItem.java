/*
 * Immutable group of strings for one card: serial number, password, name, font and label. Only
 * cardName decides equality and hash, so two items with the same name but different passwords are
 * equal, and a HashSet keeps just the first of them.
 */
package app.model;

public final class PosItem {
    public final String cardSn;
    public final String cardPassword;
    public final String cardName;
    public final String cardFont;
    public final String cardLabel;

    public PosItem(String cardSn, String cardPassword, String cardName, String cardFont, String cardLabel) {
        this.cardSn = cardSn;
        this.cardPassword = cardPassword;
        this.cardName = cardName;
        this.cardFont = cardFont;
        this.cardLabel = cardLabel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PosItem other = (PosItem) o;
        return cardName.equals(other.cardName);
    }

    @Override
    public int hashCode() {
        return cardName.hashCode();
    }
}

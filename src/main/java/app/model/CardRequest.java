/*
 * Holds one template's settings: an id, an image path, three int-array positions for the name,
 * password and serial-number text, image size, per-text font sizes and spinner choices, a cell
 * height and per-page counts. Nearly every field is final and set once by the single constructor,
 * and the rest are assigned later by callers. Identity rests on nameProfile alone, so hash-based
 * sets and maps treat two requests with the same profile name as one entry, whatever their other
 * settings.
 */
package app.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public final class CardRequest implements Serializable {
    public final String uniqId;
    public final String imagePathName;
    /**
     * The three position arrays are stored as the caller's own arrays, not copies, so later writes
     * to those arrays also change this object.
     */
    public final int[] cardNamePosition;
    public final int[] cardPasswordPosition;
    public final int[] cardSnPosition;
    public final int type;
    public final int imageSizeDensityWidth;
    public final int imageSizeDensityHeight;
    /**
     * This is the only key for equals and hashCode, and both dereference it, so it must not be
     * null.
     */
    public final String nameProfile;
    public final float sizeFontCard;
    public final float sizeFontPass;
    public final float sizeFontSn;
    public final float sizeFontWidthCard;
    public final float sizeFontHeightCard;
    public final float sizeFontWidthSn;
    public final float sizeFontHeightSn;
    public final float sizeFontWidthPass;
    public final float sizeFontHeightPass;
    public final int lengthTxtCard;
    public final int lengthTxtPassword;
    public final int postionSpinnerTxtCard;
    public final int postionSpinnerPassCard;
    public final int postionSpinnerSnCard;
    public final float heightCell;
    public final int numberColumenInPage;
    public final int numberCardInPage;
    /**
     * pathImageForPdf, scale, timeValim and price are the only mutable fields. The constructor
     * sets pathImageForPdf to null and leaves scale at its default of 0.0f.
     */
    public String pathImageForPdf;
    public float scale;
    /**
     * Time validity and price the template fills into the card form; none ("0") unless a stored
     * template carries them.
     */
    public String timeValim;
    public String price;

    /**
     * The parameter order differs from the field order: sizeFontSn comes before sizeFontPass, and
     * postionSpinnerSnCard before postionSpinnerPassCard, so a positional call must follow this
     * list and not the field declarations.
     */
    public CardRequest(String uniqId, String imagePathName, int[] cardNamePosition, int[] cardPasswordPosition,
                       int[] cardSnPosition, int type, int imageSizeDensityWidth, int imageSizeDensityHeight,
                       String nameProfile, float sizeFontCard, float sizeFontSn, float sizeFontPass,
                       float sizeFontWidthCard, float sizeFontHeightCard, float sizeFontWidthSn,
                       float sizeFontHeightSn, float sizeFontWidthPass, float sizeFontHeightPass,
                       int postionSpinnerTxtCard, int postionSpinnerSnCard, int postionSpinnerPassCard,
                       float heightCell, int numberColumenInPage, int numberCardInPage,
                       int lengthTxtCard, int lengthTxtPassword) {
        this.uniqId = uniqId;
        this.imagePathName = imagePathName;
        this.cardNamePosition = cardNamePosition;
        this.cardPasswordPosition = cardPasswordPosition;
        this.cardSnPosition = cardSnPosition;
        this.type = type;
        this.imageSizeDensityWidth = imageSizeDensityWidth;
        this.imageSizeDensityHeight = imageSizeDensityHeight;
        this.nameProfile = nameProfile;
        this.sizeFontCard = sizeFontCard;
        this.sizeFontSn = sizeFontSn;
        this.sizeFontPass = sizeFontPass;
        this.sizeFontWidthCard = sizeFontWidthCard;
        this.sizeFontHeightCard = sizeFontHeightCard;
        this.sizeFontWidthSn = sizeFontWidthSn;
        this.sizeFontHeightSn = sizeFontHeightSn;
        this.sizeFontWidthPass = sizeFontWidthPass;
        this.sizeFontHeightPass = sizeFontHeightPass;
        this.postionSpinnerTxtCard = postionSpinnerTxtCard;
        this.postionSpinnerPassCard = postionSpinnerPassCard;
        this.postionSpinnerSnCard = postionSpinnerSnCard;
        this.heightCell = heightCell;
        this.numberColumenInPage = numberColumenInPage;
        this.numberCardInPage = numberCardInPage;
        this.pathImageForPdf = null;
        this.lengthTxtCard = lengthTxtCard;
        this.lengthTxtPassword = lengthTxtPassword;
    }

    /**
     * Read through this getter and not the field, because only the getter turns a null into "0"; a
     * set value such as "30" is returned unchanged.
     */
    public String getTimeValim() {
        return timeValim == null ? "0" : timeValim;
    }

    /**
     * Applies the same null-to-"0" rule as getTimeValim, so callers never get a null price.
     */
    public String getPrice() {
        return price == null ? "0" : price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps equality symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        CardRequest that = (CardRequest) o;
        // Positions, fonts and paths are ignored here, so two requests with different layouts but
        // one profile name are equal.
        return nameProfile.equals(that.nameProfile);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares; changing one of the two without the
        // other would break HashMap and HashSet lookups.
        return nameProfile.hashCode();
    }

    @NonNull
    public String toString() {
        // Prints every field except scale, timeValim and price, and passes the arrays through
        // Arrays.toString so their contents appear instead of their identities.
        return "TempleteDate{" +
                "uniqId='" + uniqId + '\'' +
                ", ImagePathName='" + imagePathName + '\'' +
                ", cardNamePosition=" + Arrays.toString(cardNamePosition) +
                ", getCardPasswordPosition=" + Arrays.toString(cardPasswordPosition) +
                ", getCardSnPosition=" + Arrays.toString(cardSnPosition) +
                ", type=" + type +
                ", imageSizeDensityWidth=" + imageSizeDensityWidth +
                ", imageSizeDensityHeights=" + imageSizeDensityHeight +
                ", nameProfile='" + nameProfile + '\'' +
                ", sizeFontCard=" + sizeFontCard +
                ", sizeFontpass=" + sizeFontPass +
                ", sizeFontSn=" + sizeFontSn +
                ", sizeFontWidthCard=" + sizeFontWidthCard +
                ", sizeFontHeightCard=" + sizeFontHeightCard +
                ", sizeFontWidthSn=" + sizeFontWidthSn +
                ", sizeFontHeightSn=" + sizeFontHeightSn +
                ", sizeFontWidthPass=" + sizeFontWidthPass +
                ", sizeFontHeightPass=" + sizeFontHeightPass +
                ", lengthTxtCard=" + lengthTxtCard +
                ", lengthTxtPassword=" + lengthTxtPassword +
                ", postionSpinnerTxtCard=" + postionSpinnerTxtCard +
                ", postionSpinnerPassCard=" + postionSpinnerPassCard +
                ", postionSpinnerSnCard=" + postionSpinnerSnCard +
                ", heightCell=" + heightCell +
                ", numberColumenInPage=" + numberColumenInPage +
                ", numberCardInPage=" + numberCardInPage +
                ", pathImageForPdf='" + pathImageForPdf + '\'' +
                '}';
    }
}

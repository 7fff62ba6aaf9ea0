/*
 * Holds two resource ids that are fixed at construction and exposed only through getters, so an
 * item never changes after it is built.
 */
package make.photo.kites.model;

/**
 * One entry of an editor list: the thumbnail shown in the list and the image shown on a tap.
 */
public class DrawableItem
{
    private final int resourceId;
    private final int imageResId;

    public DrawableItem(int resourceId, int imageResId)
    {
        this.resourceId = resourceId;
        this.imageResId = imageResId;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public int getImageResId()
    {
        return imageResId;
    }
}

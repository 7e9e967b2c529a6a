/*
 * Copies an int array of drawable ids into the list that StickerAdapter renders, so textures get
 * the same tile size and padding as stickers.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

// Texture thumbnails, shown just like stickers.
public class TextureAdapter extends StickerAdapter {
    public TextureAdapter(Context context, int[] drawableIds) {
        super(context, new ArrayList<Integer>());
        for (int id : drawableIds) {
            this.drawableIds.add(id);
        }
    }
}

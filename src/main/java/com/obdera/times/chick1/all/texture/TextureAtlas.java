package com.obdera.times.chick1.all.texture;

import java.util.ArrayList;

/**
 * The TextureAtlas collects textures into a queue. Use
 * getQueue() to retrieve the ArrayList of textures.
 */
public class TextureAtlas
{
	public boolean loadedQueue = false;

    /**
     * Textures stay in insertion order.
     */
    private ArrayList<Texture> textures = new ArrayList<Texture>();

    public TextureAtlas()
    {}

    public void addTexture(Texture gtexture)
    {
        textures.add(gtexture);
    }


    /**
     * Use this to get the texture queue.
     * @return the ArrayList of Textures
     */
    public ArrayList<Texture> getQueue()
    {
        // Callers receive the live list, so changes they make alter this atlas.
        return textures;
    }
}

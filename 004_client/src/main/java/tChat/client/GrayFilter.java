package tChat.client;

import java.awt.image.RGBImageFilter;

/**
 * Erzeugt ein Grauwertbild auf Basis eines anderen Bildes
 */
class GrayFilter extends RGBImageFilter
{
public GrayFilter()
{
// filterRGB ignores x and y, so the palette of an indexed image can be filtered directly.
canFilterIndexColorModel = true;
}

public int filterRGB(int x, int y, int rgb)
{
// Each channel is averaged with 255 and alpha is kept. For example, red 0x40 becomes (0x40+0xFF)/2
// = 0x9F.
return (rgb & 0xFF000000) |
((((rgb & 0xFF0000) + 0xFF0000)/2) & 0xFF0000) |
((((rgb & 0xFF00) + 0xFF00)/2) & 0xFF00) |
((((rgb & 0xFF) + 0xFF)/2) & 0xFF);
}
}

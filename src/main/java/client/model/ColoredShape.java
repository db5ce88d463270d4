/*
 * Bundles a shape with an outline paint, an optional fill paint and an optional stroke, and
 * renders them onto a Graphics2D. With a fill paint set, draw fills the shape in that paint
 * instead of outlining it. The stroke is swapped in only for the call and then restored, but the
 * paint is left set on the graphics, so later drawing inherits it.
 */
package client.model;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.Serializable;

public class ColoredShape implements Serializable {

	private static final long serialVersionUID = -8278985620066335117L;
	private Shape shape;
	private Paint paint;
	private Paint fillPaint;
	private Stroke stroke;
	
	public void setShape(final Shape shape) {
		this.shape = shape;
	}
	
	public Shape getShape() {
		return shape;
	}
	
	public void setPaint(final Paint paint) {
		this.paint = paint;
	}
	
	public Paint getPaint() {
		return paint;
	}

	public void setFillPaint(final Paint paint) {
		this.fillPaint = paint;
	}
	
	public Paint getFillPaint() {
		return fillPaint;
	}
	
	public void draw(final Graphics2D graphics){
		Stroke oldStroke = null;
		if (getStroke()!=null){
			oldStroke = graphics.getStroke(); 
			graphics.setStroke(getStroke());
		}
		if (getPaint()!=null){
			graphics.setPaint(getPaint());
		}
		if (getFillPaint()==null){
		graphics.draw(getShape());
		}
		else{
			graphics.setPaint(getFillPaint());
			graphics.fill(getShape());
		}
		if (getStroke()!=null){
			graphics.setStroke(oldStroke);
		}
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public Stroke getStroke() {
		return stroke;
	}

}

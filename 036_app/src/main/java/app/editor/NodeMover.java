package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import app.geometry.GeoPoint;
import app.geometry.GeoVector;

/**
 * The NodeMover moves a {NodeHandle} one step in the current
 * direction each time it receives an action event.
 */
public class NodeMover implements ActionListener {

    private NodeHandle node;
    private double dirX, dirY;
    private double unitX, unitY;	
    private double step;
    private double speed = 1;   
        
    private double offsetX, offsetY;
    
    /** 
     * Indicates whether the realizer is currently added to the node.
     */
    private boolean running;
    
    private boolean attached;
    /**
     * Created with this mover and added to the node only while running is true.
     */
    private Drawable realizer = new NullRealizer(this);
    
                
    /**
     * Constructs a mover and attaches it to the provided node. The speed of the mover 
     * - and thus the step size of the movements - is 1 by default.   
     */
    public NodeMover(NodeHandle node, double x, double y){
        attach(node, x, y);	
    }
    
    /**
     * This method attaches the mover to the provided node. A realizer still added
     * to the previous node is removed from it first.
     * 
     * @param x The x coordinate of the point on the node which the mover should attach to
     * @param y The y coordinate of the point on the node which the mover should attach to 
     */
    public void attach(NodeHandle node, double x, double y){
        // A null node is ignored and the current node and offsets stay as they were.
        if(node == null) return;
        // The realizer is removed from the old node so it is not left drawn there after the
        // switch.
        if(running){
            if(this.node != null && realizer != null){
                    this.node.removeDrawable(realizer);
                    running = false;
            }
        }
        // The node must be set before setDirection, because setDirection calls node.updateView().
        this.node = node;
        setDirection(0,0);
        attached = true;
        // The offset is relative to the node's location. Example: node at (10,20) and attach point
        // (15,26) give offset (5,6), which getAnchor adds back.
        offsetX = x - node.getLocation().getX();
        offsetY = y - node.getLocation().getY();
        dirX = 0;
        dirY = 0;
        unitX = 0;
        unitY = 0;
    }
    
    /** 
     * Sets the speed of the mover*/
     public void setSpeed(double speed){
         this.speed = speed;
     }  

    /** 
     * Returns the speed of the mover*/
     public double getSpeed(){
         return speed;
     }  
  
     /** 
      * Returns the realizer that is used by the mover to move the node. 
      */
     public Drawable getRealizer(){
	 return realizer;
     }
     
     /**
      * Sets the dummy realizer that is used by the mover to move the node.
      */
     public void setRealizer(Drawable dummy){
         // A running realizer is removed first, so the node never keeps a dummy the mover no
         // longer tracks. The new dummy is not added until startMoving.
         if(running){
             if(this.node != null && realizer != null){
                 this.node.removeDrawable(realizer);
                 running = false;
             }
         }
         this.realizer = dummy;
     }
     
     /**
      * Adds the dummy to the node and updates the node's view. 
      */
     public void startMoving(){
         if(node == null) return;
         // The running flag keeps the realizer from being added twice. With a null realizer only
         // the view is updated.
         if(!running && realizer != null){
            node.addDrawable(realizer);
            running = true;
         }
         node.updateView();
     }
     
     /**
      * Removes the dummy from the node and updates the node's view.
      */
     public void stopMoving(){
         if(node == null) return;
         if(running){
            node.removeDrawable(realizer);
            running = false;
         }
         node.updateView();           
     }
     
     /**
     * Sets the direction of the mover by giving the x- and y-component of the direction.
     * The square root of the length of the direction vector is scaled by the speed of
     * the mover to set the step size of the mover. 
     */
    public void setDirection(double x, double y){
       // Step size grows with the square root of the length. Example: direction (3,4) gives len 5,
       // unit (0.6,0.8) and step = speed * sqrt(5), about 2.24.
       double len = Math.sqrt(x*x + y*y);	
       dirX = x;
       dirY = y;
       
       // A zero direction normally gives a zero unit vector and zero step, so moveStep leaves the
       // node where it is.
       if(len == 0){
           unitX = 0;
           unitY = 0;
           // in compatibility mode a zero direction yields NaN components
           if(EdgeView.compatMode){

               unitX = x / len;
               unitY = y / len;
           }
       } else {
           unitX = x / len;
           unitY = y / len;
       }
       
       step = speed * Math.sqrt(len);
       // Needs a non-null node, and attach sets one before calling this.
       node.updateView();      
    }
    
    /** 
     * Implementation of the java.awt.ActionListener interface. This moves the node
     * the distance of the step size at a time in the current direction.
     */
    public void actionPerformed(ActionEvent e) {
        moveStep();
        node.updateView();
    }
    
    private void moveStep() {
        Point2D pos = node.getLocation();
        // Moves by unit * step. Example: unit (0.6,0.8) and step 2 move the node by (1.2,1.6).
        double newX = pos.getX() + unitX*step;
        double newY = pos.getY() + unitY*step;
        node.setLocation(newX, newY);
    }    
   
    /** 
     * Returns the unit direction of the mover as a GeoVector
     */   
    public GeoVector getDirection(){
        return new GeoVector (unitX, unitY);
    }

    
   /** 
    * Returns the anchor point of the mover on the node as a GeoPoint 
    */   
    public GeoPoint getAnchor(){
	// Recomputed from the current node location, so the anchor follows the node as it moves.
	double nx = node.getLocation().getX() + offsetX;
	double ny = node.getLocation().getY() + offsetY;
	return new GeoPoint(nx, ny);
    }

    static NodeHandle nodeOf(NodeMover mover) {
        return mover.node;
    }

    static double offsetXOf(NodeMover mover) {
        return mover.offsetX;
    }

    static double offsetYOf(NodeMover mover) {
        return mover.offsetY;
    }

    static double dirXOf(NodeMover mover) {
        return mover.dirX;
    }

    static double dirYOf(NodeMover mover) {
        return mover.dirY;
    }

    static double unitXOf(NodeMover mover) {
        return mover.unitX;
    }

    static double unitYOf(NodeMover mover) {
        return mover.unitY;
    }
    
}

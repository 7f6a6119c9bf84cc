package shrink;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import ixtanor.Element;
import ixtanor.Stage;
import ixtanor.me.GameCanvas;
import org.microemu.app.Headless;
import shrink.engine.TileBits;

/**
 * Starts the MIDlet once a JVM in MicroEmulator's headless host, and drives it as a phone's keys
 * and screen would.
 */
public final class Phone
{
  public static GameCanvas canvas;

  public static synchronized void start()
  {
    if ( canvas != null ) return;
    Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "ShrinkAME" } );
    waitFor( () -> GameState.instance != null && GameState.instance.scene != null );
    canvas = GameState.instance.scene.getCanvas();
    waitFor( () -> stage() instanceof TitleScreen );
  }

  /**
   * Starts a game from the title screen, by a tap or by FIRE, unless one is running.
   */
  public static void startGame( boolean tap )
  {
    start();
    if ( running() ) return;
    while ( !running() )
    {
      if ( !( stage() instanceof TitleScreen ) ) { pause( 50 ); continue; }
      pause( 100 );
      if ( tap ) canvas.pointerPressed( 0, 0 );
      else press( Canvas.FIRE );
      waitFor( 6000, Phone::running );
      if ( !tap ) release( Canvas.FIRE );
    }
    // The level has loaded once its cursor is set.
    waitFor( () -> TileBits.getGroup( engine().tileAt( 7, 7 ) ) == 2 );
  }

  public static boolean running()
  {
    return stage() == GameState.instance.scene && !GameState.instance.scene.done &&
        GameState.instance.ticker.remainingMillis > 0;
  }

  public static shrink.engine.Game engine()
  {
    return GameState.instance.engine;
  }

  /**
   * The first tile, row by row, with a tile of its colour on its right.
   */
  public static int[] findPair()
  {
    for ( int row = 0; row < 16; row++ )
      for ( int col = 0; col < 15; col++ )
        if ( engine().tileAt( row, col ) != 0 &&
            ( engine().tileAt( row, col ) & 15 ) == ( engine().tileAt( row, col + 1 ) & 15 ) )
          return new int[] { row, col };
    throw new AssertionError( "no pair" );
  }

  public static Stage stage()
  {
    return (Stage)field( canvas, "stage" );
  }

  /**
   * Reads a field that the class or one of its superclasses declares, whatever its access.
   */
  public static Object field( Object owner, String name )
  {
    for ( Class<?> type = owner.getClass(); type != null; type = type.getSuperclass() )
    {
      try
      {
        Field field = type.getDeclaredField( name );
        field.setAccessible( true );
        return field.get( owner );
      }
      catch ( NoSuchFieldException e ) { }
      catch ( IllegalAccessException e ) { throw new AssertionError( e ); }
    }
    throw new AssertionError( name );
  }

  /**
   * Taps the middle of a board cell.
   */
  public static void tapCell( int row, int col )
  {
    Element board = (Element)field( GameState.instance.scene, "boardFrame" );
    canvas.pointerPressed(
        board.offsetX + col * GameState.instance.cellWidth + GameState.instance.cellWidth / 2,
        board.offsetY + row * GameState.instance.cellHeight + GameState.instance.cellHeight / 2 );
  }

  public static void waitFor( BooleanSupplier condition )
  {
    assertTrue( waitFor( 20000, condition ), "timed out" );
  }

  public static boolean waitFor( long millis, BooleanSupplier condition )
  {
    long end = System.currentTimeMillis() + millis;
    while ( !condition.getAsBoolean() )
    {
      if ( System.currentTimeMillis() > end ) return false;
      pause( 20 );
    }
    return true;
  }

  public static void pause( long millis )
  {
    try { Thread.sleep( millis ); } catch ( InterruptedException e ) { throw new AssertionError( e ); }
  }

  public static void press( int gameAction )
  {
    canvas.keyPressed( canvas.getKeyCode( gameAction ) );
  }

  public static void release( int gameAction )
  {
    canvas.keyReleased( canvas.getKeyCode( gameAction ) );
  }
}

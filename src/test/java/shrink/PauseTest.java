package shrink;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import ixtanor.Game;

class PauseTest
{
  /**
   * The host pauses the MIDlet the way MicroEmulator does when its window is minimized.
   */
  @Test
  void aPauseEndsTheMidletTheWayThePlatformAllowsAndLeavesTheHostRunning()
  {
    Phone.startGame( true );
    MIDlet midlet = MIDletBridge.getCurrentMIDlet();
    MIDletBridge.getMIDletAccess( midlet ).pauseApp();
    assertNull( Phone.field( Game.getInstance(), "ticker" ) );
    assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
  }
}

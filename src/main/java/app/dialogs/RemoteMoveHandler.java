/*
 * Stands for the remote player: markFinished marks it finished and registers it on the controller,
 * and handleRemoteMove later parses a move message and applies it to the shared game. The
 * registration is one-shot, since handleRemoteMove clears it first and a move is accepted again
 * only after the next markFinished.
 */
package app.dialogs;

import app.levels.OnlineMessage;

import ia.GameStatus;
import core.Position;

import checkers.CheckersGame;
import checkers.PlayerState;

import app.game.GameServicesHelper;

public final class RemoteMoveHandler extends PlayerState {
   public GameServicesHelper controller;

   @Override
   public final void markFinished() {
      this.finished = true;
      this.controller.remoteMoveHandler = this;
   }

   public final void handleRemoteMove(OnlineMessage msg) {
      String data = (String)msg.payload;

      try {
         // Unregistered before parsing, so even a malformed payload uses up the registration.
         this.controller.remoteMoveHandler = null;
         // A single dash carries no move and leaves the board untouched.
         if(data.equals("-")) {
            this.game.getClass();
         }
         else {
            // For example "A-B" splits into A as source and B as destination; parts after the
            // second are ignored.
            String[] coordinates = data.split("-");
            Position src = Position.parse(coordinates[0]);
            Position dst = Position.parse(coordinates[1]);
            CheckersGame game = this.game;
            boolean canPickUp = false;
            // Applied only while the game is started and the rules find a legal move from src to
            // dst; otherwise the move is dropped silently.
            if(game.status == GameStatus.Started && game.rules.findMoveTo(game.legalMoves, src, dst) != null) {
               canPickUp = true;
            }

            if(canPickUp) {
               this.game.makeMove(src, dst);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}

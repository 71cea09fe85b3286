#!/bin/bash
# Starts (in the background) or stops the game-server stand-in GameServer.java on localhost:8765.
cd "$(dirname "$0")/../.." || exit 1
PIDFILE="${TMPDIR:-/tmp}/trivia-gameserver.pid"
up() { (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; }
case "$1" in
start)
	up && { echo "game server already answers on 8765"; exit 0; }
	java stubs/gameserver/GameServer.java >"${TMPDIR:-/tmp}/trivia-gameserver.log" 2>&1 &
	echo $! >"$PIDFILE"
	for i in $(seq 60); do
		up && exit 0
		sleep 0.5
	done
	echo "game server did not start, see ${TMPDIR:-/tmp}/trivia-gameserver.log" >&2
	exit 1;;
stop)
	PID=$(cat "$PIDFILE" 2>/dev/null) && kill "$PID" 2>/dev/null
	while [ -n "$PID" ] && kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
	rm -f "$PIDFILE";;
*)
	echo "usage: $0 start|stop" >&2
	exit 2;;
esac

#!/bin/bash
# Starts or stops the chat server, Debian's prosody, with prosody.cfg.lua, a fresh
# data folder per start. Usage: prosody.sh start|stop
RUN="${TMPDIR:-/tmp}/trivia-prosody"
stop() {
	PID=$(cat "$RUN/prosody.pid" 2>/dev/null) || return 0
	kill "$PID" 2>/dev/null
	while kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
}
case "$1" in
start)
	stop
	rm -rf "$RUN" && mkdir -p "$RUN/data" "$RUN/certs" || exit 1
	sed "s|@RUN@|$RUN|g" "$(dirname "$0")/prosody.cfg.lua" > "$RUN/prosody.cfg.lua"
	(cd "$RUN" && exec prosody --config "$RUN/prosody.cfg.lua" -F > prosody.log 2>&1) &
	for i in $(seq 100); do
		(echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
		sleep 0.1
	done
	echo "prosody did not start, see $RUN/prosody.log" >&2; exit 1 ;;
stop)
	stop ;;
*)
	echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

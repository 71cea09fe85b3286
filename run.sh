#!/bin/bash
# ./run.sh test            builds the app and runs its tests, with the servers they need
# ./run.sh start [steps]   builds the app and opens its launcher activity under Robolectric,
#                          printing what the screen shows; steps are comma-separated (see README)
# Servers already running are used as they are and left running; those started here are stopped.
# FB_USER_ID and FB_USER_NAME choose the Facebook stand-in's user, BUILD_DIR the build folder.
cd "$(dirname "$0")" || exit 1
up() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
own=""
up 5222 || { bash stubs/prosody/prosody.sh start && own="prosody"; } || exit 1
up 8765 || { bash stubs/gameserver/gameserver.sh start && own="$own gameserver"; } || exit 1
mvn=(mvn -B -q "-Dbuild.dir=${BUILD_DIR:-target}" "-Dfb.user.id=${FB_USER_ID:-1001}" "-Dfb.user.name=${FB_USER_NAME:-Player One}")
case "$1" in
test)
	"${mvn[@]}" test;;
start)
	"${mvn[@]}" test-compile surefire:test -Dtest=Launcher -Dclicks="$2" -Dsurefire.failIfNoSpecifiedTests=false;;
*)
	echo "usage: $0 test | start [steps]" >&2
	false;;
esac
status=$?
for s in $own; do bash stubs/$s/$s.sh stop; done
exit $status

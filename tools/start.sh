#!/bin/bash
# The start: the back-end stand-in on this machine and the app on Robolectric (AppStart).
#   tools/start.sh                                  from the launcher (SplashActivity) to MainActivity
#   tools/start.sh ACTIVITY [NAME=VALUE ...]        that activity, with string extras
# Prints the screen's texts and the path of its screenshot. Extra Maven options: MVN_OPTS.
cd "$(dirname "$0")/.." || exit 1
args=()
if [ -n "$1" ]; then
    args+=("-Dstart.activity=$1")
    shift
    for extra in "$@"; do args+=("-Dstart.extra.$extra"); done
fi
exec mvn -B $MVN_OPTS test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dbackend.data="$PWD/stubs/backend-data" "${args[@]}"

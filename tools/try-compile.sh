#!/usr/bin/env bash
# Compiles the default build plus the named source files (paths relative to src/main/java), in a build folder
# of its own (try-NAME/, beside app/), so that several can run at once; prints the errors in those files.
# The stand-ins in stubs/ are compiled from source with it. Needs android-libs and stubs installed once:
# mvn -q install -pl android-libs,stubs
# Usage: tools/try-compile.sh NAME FILE... ; the whole log is left in try-NAME/compile.log.
set -u
cd "$(dirname "$0")/.." || exit 1
name=$1; shift
dir=try-$name
mkdir -p "$dir"
cp app/pom.xml "$dir/pom.xml"
printf '%s\n' "$@" > "$dir/included.txt"
grep -vxF -f "$dir/included.txt" build-excludes.txt > "$dir/excludes.txt" || true
TRY_EXTRA_SOURCES=$PWD/stubs/src/main/java MAVEN_OPTS="${MAVEN_OPTS:--Xmx3g}" mvn -B -f "$dir/pom.xml" compile -Dbuild.excludes="$PWD/$dir/excludes.txt" > "$dir/compile.log" 2>&1
rc=$?
grep -E '^\[ERROR\] /.*/main-java/' "$dir/compile.log" | sed -E 's|^\[ERROR\] /.*/main-java/||'
grep -E '^\[ERROR\] .*(aapt|AndroidManifest|/res/)' "$dir/compile.log" | head -20
echo "exit $rc"

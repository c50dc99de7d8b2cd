#!/usr/bin/env bash
# Compiles every source file (all but those in build-left-out.txt) and prints each file's error count and the
# total. Usage: tools/full-compile.sh [maven options]; the whole log is left in target/full-compile.log.
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
mvn -B install -DskipTests -Dbuild.excludes="$PWD/build-left-out.txt" "$@" > target/full-compile.log 2>&1
grep -E '^\[ERROR\] /.*/main-java/.*: \([0-9]+, [0-9]+\)|^\[ERROR\] /.*/main-java/.*\.java:\[' target/full-compile.log \
  | sed -E 's|^\[ERROR\] /.*/main-java/||; s/(: \(|:\[).*//' | sort | uniq -c | sort -k2 > target/full-compile-errors.txt
cat target/full-compile-errors.txt
echo "files with errors: $(wc -l < target/full-compile-errors.txt), errors: $(awk '{s+=$1} END {print s+0}' target/full-compile-errors.txt)"
